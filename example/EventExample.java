/*
 * Builds one error event from caller-implemented action and error contracts and writes it to JSON
 * with a Jackson mapper that reads JAXB annotations. It then reads that JSON back into an Event
 * with the same mapper and prints the JSON, the read event, the error's fields and whether both
 * events are equal. Writing and reading must share one mapper setup, or the read may not match
 * what was written.
 */
import com.dalvato.event.model.Event;
import com.dalvato.event.model.details.ErrorDetails;
import com.dalvato.event.model.enumerations.EntityAction;
import com.dalvato.event.model.enumerations.ErrorScope;
import com.dalvato.event.model.enumerations.Severity;
import com.dalvato.event.model.enumerations.Source;
import com.dalvato.event.model.interfaces.DalvatoError;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.Nulls;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;

/**
 * Builds an event with error details, writes it as JSON, reads it back and prints what it got.
 */
public class EventExample
{
    public static void main(final String[] args) throws Exception
    {
        // What the event is about, and the error: both are implemented by the caller.
        EntityAction.Action<String> deploy = new EntityAction.Action<String>()
        {
            public String entity()
            {
                return "VIRTUAL_MACHINE";
            }

            public String action()
            {
                return "DEPLOY";
            }
        };
        DalvatoError noHost = new DalvatoError()
        {
            public String getCode()
            {
                return "VM-1";
            }

            public String getMessage()
            {
                return "no host";
            }
        };

        // The five builder arguments fix type, action, user, enterprise, source and severity;
        // identifier and details are added before build.
        Event event = Event.builder(deploy, "ops", "globex", Source.DALVATO_SERVER, Severity.ERROR)
            .entityIdentifier("vm-42")
            .details(ErrorDetails.builder(noHost, ErrorScope.ENTERPRISE,
                new IllegalStateException("no host left")).build())
            .build();

        // JaxbAnnotationModule makes Jackson use the JAXB annotations and adapters on the model,
        // and Nulls.SKIP has the reader leave a property unset when the JSON holds null, as for an
        // absent optional written by the adapters.
        ObjectMapper mapper = new ObjectMapper().registerModule(new JaxbAnnotationModule())
            .setDefaultSetterInfo(JsonSetter.Value.forValueNulls(Nulls.SKIP));
        String json = mapper.writeValueAsString(event);
        System.out.println(json);

        Event read = mapper.readValue(json, Event.class);
        // Guava's get() throws if no details were read, and the cast works only because error
        // details were written.
        ErrorDetails details = (ErrorDetails) read.getDetails().get();
        System.out.println(read);
        System.out.println("code=" + details.getCode() + " message=" + details.getMessage()
            + " scope=" + details.getScope());
        // EventJsonTest expects a written and read event to be equal, so this is expected to print
        // true.
        System.out.println("equal to the event written: " + read.equals(event));
    }
}
